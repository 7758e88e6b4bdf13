/*
 * Keeps locally stored Bloom filters in step with the deal list reported by BloomFilterDownloader
 * and uses them to record which identifiers belong to which deal. syncBloomFilters compares the
 * remote list with stored metadata through hasDealChanges, rewrites the metadata of new or
 * re-versioned deals and starts a binary download for each one with a callback. filterIdentifiers
 * rebuilds one filter from its stored metadata and downloaded file, then adds or removes
 * identifier–deal links for each identifier. The status methods and removeExpiredFilters read the
 * same stored filter list through getStoredBloomFilters.
 */
package bloomfilter

import `as`.SharedUtils
import bm.BloomFilter
import com.android.billingclient.api.m0
import com.selmemex.ats.model.BloomFilterData
import com.selmemex.ats.model.BloomFilterResponse
import com.selmemex.ats.model.BloomFilterSyncStatus
import com.selmemex.ats.model.DealIDStatus
import com.selmemex.ats.model.Identifier
import com.selmemex.ats.model.IdentifierDeal
import app.bits.LongBitSet
import java.io.File
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.ln
import mk.BloomFilterStore

open class BloomFilterRepository(
    val api: BloomFilterDownloader?,
    val database: BloomFilterStore,
    val billingClient: m0?
) {

    // True when any deal is new or its version differs from the stored filter
    open suspend fun hasDealChanges(current: List<BloomFilterResponse?>?): Boolean? {
        // A null list means the remote state is unknown, so callers get null rather than false; an
        // empty list returns false, and a stored filter whose deal is missing from current never
        // counts as a change.
        if (current == null) {
            return null
        }
        // Stored filters are read once and matched to each response by dealId.
        val storedFilters = getStoredBloomFilters()
        for (response in current) {
            val stored = storedFilters?.firstOrNull { it.dealId == response?.dealId }
            if (stored == null || stored.version != response?.version) {
                return true
            }
        }
        return false
    }

    open suspend fun syncBloomFilters() {
        val dealIds = this.api?.activeBloomFilters
        // Only a definite true goes on; both null and false end the sync with nothing written.
        if (hasDealChanges(dealIds) != true)
            return
        // Identifiers are read once before the loop and handed to every download callback.
        val identifiers = database.atsStore?.getIdentifiers()
        for (response in dealIds ?: emptyList<BloomFilterResponse>()) {
            val stored = getStoredBloomFilters()?.firstOrNull { it.dealId == response?.dealId }
            if (stored == null) {
                // Expiry and creation times are multiplied by 1000, so a raw 5 is stored as 5000;
                // removeExpiredFilters later compares expiryDate with Calendar milliseconds.
                val data = BloomFilterData(
                    response?.dealId ?: "",
                    null,
                    response?.dealName,
                    response?.status,
                    response?.version,
                    response?.expiryDate?.times(1000),
                    response?.salt,
                    response?.inputSize,
                    response?.sizeInBytes,
                    response?.dateCreated?.times(1000),
                    response?.accuracy,
                    response?.creator
                )
                database.insertFilter(data)
                // Metadata is inserted before the download starts, so the row exists while the
                // file is still being fetched.
                this.api?.downloadBloomFilter(
                    "https://api-prod.launch.selmemex.com/bloom-filters-mobile/bloom-filter-binary/${response?.dealName}",
                    BloomFilterSyncCallback(this, response, identifiers)
                )
            } else if (stored.version != response?.version) {
                // A changed version replaces the old row and metadata instead of updating it in
                // place.
                database.deleteFilter(stored.dealId)
                if (billingClient != null) {
                    // The old file is removed only when billingClient is non-null.
                    stored.filePath?.let { File(it).delete() }
                }
                val updatedData = BloomFilterData(
                    response?.dealId ?: "",
                    null,
                    response?.dealName,
                    response?.status,
                    response?.version,
                    response?.expiryDate?.times(1000),
                    response?.salt,
                    response?.inputSize,
                    response?.sizeInBytes,
                    response?.dateCreated?.times(1000),
                    response?.accuracy,
                    response?.creator
                )
                database.insertFilter(updatedData)
                this.api?.downloadBloomFilter(
                    "https://api-prod.launch.selmemex.com/bloom-filters-mobile/bloom-filter-binary/${response?.dealName}",
                    BloomFilterUpdateCallback(this, response, identifiers)
                )
            }
        }
    }

    open suspend fun getValidDealIds(): List<String>? {
        val activeDeals = api?.fetchActiveDeals()
        // Entries with a null or blank dealId are dropped first, so the non-null assertion in map
        // cannot fail.
        return activeDeals?.filter { !it?.dealId.isNullOrBlank() }?.map { it?.dealId!! }
    }

    open suspend fun getStoredBloomFilters(): List<BloomFilterData>? {
        return database.atsDatabase?.a()?.getAll()
    }

    open suspend fun getSyncStatus(hasError: Boolean): BloomFilterSyncStatus {
        val activeFilters = api?.activeBloomFilters
        val hasChanges = hasDealChanges(activeFilters)
        val storedFilters = getStoredBloomFilters()
        val activeDealIds = getStoredDealIds()
        // The remote list is read a second time here, only for its deal ids.
        val requestedDealIds = api?.activeBloomFilters?.map { it?.dealId }

        return when {
            hasError -> BloomFilterSyncStatus.ERROR
            // Status follows this order: null hasChanges gives ERROR; changes with nothing stored
            // also give ERROR; changes with stored filters give PARTIAL.
            hasChanges != null && (!storedFilters.isNullOrEmpty() || !hasChanges) -> {
                if (hasChanges) {
                    BloomFilterSyncStatus.PARTIAL
                } else if (requestedDealIds != null && !requestedDealIds.containsAll(activeDealIds)) {
                    BloomFilterSyncStatus.PARTIAL
                } else {
                    BloomFilterSyncStatus.FULL
                }
            }
            else -> BloomFilterSyncStatus.ERROR
        }
    }

    open suspend fun getDealIdStatus(isOffline: Boolean): DealIDStatus {
        val activeFilters = api?.activeBloomFilters
        val hasChanges = hasDealChanges(activeFilters)
        val storedFilters = getStoredBloomFilters()

        return when {
            // Offline takes priority over every other check; the later branches mirror
            // getSyncStatus without the stale-deal test.
            isOffline -> DealIDStatus.OFFLINE
            hasChanges != null && (!storedFilters.isNullOrEmpty() || !hasChanges) -> {
                if (hasChanges) {
                    DealIDStatus.PARTIAL
                } else {
                    DealIDStatus.FULL
                }
            }
            else -> DealIDStatus.ERROR
        }
    }

    /**
     * Returns an empty list when nothing is stored or the store gives null.
     */
    suspend fun getStoredDealIds(): List<String?> {
        val dealIds = ArrayList<String?>()
        val storedFilters = getStoredBloomFilters()
        storedFilters?.forEach { filter ->
            dealIds.add(filter.dealId)
        }
        return dealIds
    }

    suspend fun removeExpiredFilters() {
        val currentTime = Calendar.getInstance().timeInMillis
        val storedFilters = getStoredBloomFilters()

        storedFilters?.forEach { filter ->
            if (filter.expiryDate?.let { currentTime > it } == true) {
                database.deleteFilter(filter.dealId)
                if (billingClient != null) {
                    filter.filePath?.let { File(it).delete() }
                }
            }
        }
    }

    suspend fun filterIdentifiers(userIds: List<Identifier>?, dealId: String?, filePath: String?) {
        if (userIds == null || userIds.isNullOrEmpty() || dealId == null || dealId.isBlank() || filePath == null) {
            return
        }

        val bloomFile = File(filePath)
        if (!bloomFile.exists()) {
            return
        }

        val storedBloom = database.atsDatabase?.a()?.getByDealId(dealId)
        val bloomData = bloomFile.readBytes()

        val filter = BloomFilter().apply {
            salt = storedBloom?.salt ?: ""
            // Missing stored metadata falls back to default salt, input size and accuracy.
            val inputSize = storedBloom?.inputSize ?: 0
            val accuracy = storedBloom?.accuracy ?: 0.0
            // Bit count m = -ln(1 - accuracy) * n / (ln 2)^2; accuracy 0.99 with inputSize 1000
            // gives about 9585.
            val minSize = (-(ln(1 - accuracy) * inputSize) / (ln(2.0) * ln(2.0))).toInt()
            // Rounds up to the next multiple of 8 by always adding 8 - (minSize % 8): 9585 becomes
            // 9592.
            size = minSize + (8 - (minSize % 8))
            // size / inputSize is integer division before the ln 2 factor: 9592 / 1000 = 9, and 9
            // * 0.693 truncates to 6 hashes.
            val optimalHashCount = (size / inputSize * ln(2.0)).toInt()
            hashCount = if (optimalHashCount <= 0) 1 else optimalHashCount
            bits = LongBitSet(size)
        }

        // Load the file into a bit set, most significant bit of each byte first
        val fileBits = LongBitSet(bloomData.size * 8)
        for (byteIndex in bloomData.indices) {
            val value = bloomData[byteIndex].toInt()
            var bitIndex = byteIndex * 8
            for (shift in 0 until 8) {
                // Shifting left and testing 0x80 reads bit 7 first: byte 0xA0 yields set, clear,
                // set, then five clear.
                val isSet = ((value shl shift) and 0x80) != 0
                if (bitIndex < 0) {
                    throw IndexOutOfBoundsException()
                }
                // Grows the bit set when an index passes numBits, then masks the last word so no
                // bits past the new end stay set.
                if (bitIndex >= fileBits.numBits) {
                    fileBits.numBits = bitIndex + 1
                    if (bitIndex / 64 >= fileBits.bits.size) {
                        fileBits.bits = fileBits.bits.copyOf((bitIndex + 64) / 64)
                    }
                    // Clear the bits past the new last bit
                    val (lastWord, lastBit) = LongBitSet.splitBitIndex(fileBits.numBits - 1)
                    // Builds lastBit + 1 low ones: lastBit 2 gives binary 111.
                    var lastMask = 0L
                    for (k in 0..lastBit) {
                        lastMask = (lastMask shl 1) or 1L
                    }
                    val lastWords = fileBits.bits
                    lastWords[lastWords.size - 1] = lastWords[lastWords.size - 1] and lastMask
                    for (w in lastWord + 1 until fileBits.bits.size) {
                        fileBits.bits[w] = 0L
                    }
                }
                val (word, bit) = LongBitSet.splitBitIndex(bitIndex)
                val mask = 1L shl bit
                val words = fileBits.bits
                words[word] = if (isSet) words[word] or mask else words[word] and mask.inv()
                bitIndex++
            }
        }
        filter.bits = fileBits

        userIds.forEach { user ->
            var isExisting = user.md5 != null

            if (isExisting) {
                val md5 = user.md5!!
                // Each character becomes one byte holding the low 8 bits of its code.
                val input = ByteArray(md5.length) { md5[it].code.toByte() }
                for (j in 0 until filter.hashCount) {
                    val bitSet = filter.bits
                    // Each round salts with the hash number appended, for example salt "s" and j =
                    // 2 give "s2".
                    val saltKey = filter.salt + j
                    val saltBytes = ByteArray(saltKey.length) { saltKey[it].code.toByte() }

                    val hashedUserSalt = SharedUtils.digest("sha256", input + saltBytes)
                    val index = SharedUtils.digest("md5", hashedUserSalt + saltBytes)
                    var hash = 0
                    for (b in index) {
                        // Folds the digest bytes into an Int; each byte is sign-extended, higher
                        // bytes shift out, and the sum wraps on overflow.
                        hash = (hash shl 8) + b
                    }
                    // The remainder lies between -(size - 1) and size - 1, so abs maps it into 0
                    // until size.
                    val hashIndex = abs(hash % filter.size)
                    if (hashIndex < 0) {
                        throw IndexOutOfBoundsException()
                    }

                    // An index beyond the file's bits reads as unset, so a file shorter than size
                    // rejects those positions.
                    val isBitSet = if (hashIndex < bitSet.numBits) {
                        val (word, bit) = LongBitSet.splitBitIndex(hashIndex)
                        (bitSet.bits[word] and (1L shl bit)) != 0L
                    } else {
                        false
                    }
                    // A single unset bit proves the identifier is not in the filter, so the
                    // remaining hashes are skipped.
                    if (!isBitSet) {
                        isExisting = false
                        break // continue to next user id
                    }
                }
            }

            // Membership adds an IdentifierDeal link; non-membership deletes any existing link for
            // that user and deal, so each call leaves the deal's links matching the filter.
            if (isExisting) {
                database.atsStore?.insertIdentifierDeal(IdentifierDeal(user.userId, dealId))
            } else {
                database.atsDatabase?.d()?.deleteByUserAndDeal(user.userId, dealId)
            }
        }
    }

}
