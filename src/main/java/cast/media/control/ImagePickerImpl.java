/*
 * Binder-side image picker registered under the IImagePicker descriptor. When a caller asks for
 * the picker, it returns its ActivityCallbacksAdapter wrapped in an ObjectHolder.
 */
package cast.media.control;

import wrapper.ObjectHolder;
import wrapper.WrappedObject;

public final class ImagePickerImpl extends ImagePickerStub {
    public final ActivityCallbacksAdapter picker;

    public ImagePickerImpl(ActivityCallbacksAdapter picker) {
        super("com.google.android.gms.cast.framework.media.IImagePicker");
        this.picker = picker;
    }

    @Override
    public final WrappedObject getPicker() {
        // Each call makes a new holder around the same adapter.
        return new ObjectHolder<>(this.picker);
    }
}
