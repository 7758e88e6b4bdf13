/*
 * Models a photo set: photo_set_collection holds Photo entries, each with its own Images
 * renditions, an optional external link and a thumbnail crop. Its link_ids list is non-nullable.
 */
package com.velvera.services.models.subbuzz

class PhotoSetSubBuzz (
        description: String?,
        form: String?,
        header: String?,
        id: String?,
        number: String?,
        link_ids: List<Int>,
        val photo_set_collection: List<Photo>?) : SubBuzz(description, form, header, id, number, link_ids) {

    /**
     * has_external_link is a separate nullable flag, and nothing here checks it against
     * external_link_text or external_link_url.
     */
    class Photo(
            val alt_text: String?,
            val attribution: String?,
            val description: String?,
            val external_link_text: String?,
            val external_link_url: String?,
            val has_external_link: Boolean?,
            val id: String?,
            val images: Images?,
            val thumbnail_crop: ThumbnailCrop?,
            val thumbnail_src: String?,
            val thumbnail_src_legacy: String?) {

        class ThumbnailCrop(val height: String?,
                            val width: String?,
                            val x_offset: String?,
                            val y_offset: String?)
    }
}
