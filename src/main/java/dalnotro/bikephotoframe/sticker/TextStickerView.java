/*
 * Adds nothing to drawing or touch handling. Its setOperationListener overload wraps a
 * TextOperationListener in a StickerOperationListener, so callbacks arrive typed as
 * TextStickerView. The wrapper ignores the StickerView argument and passes this instead, which is
 * the same object, since StickerView only ever passes itself. Calling the inherited overload with
 * a plain StickerOperationListener skips the wrapper.
 */
package dalnotro.bikephotoframe.sticker;

import android.content.Context;

/**
 * A text over the photo, given as a bitmap by setBitmap and edited as a sticker is.
 */
public class TextStickerView extends StickerView {

    public TextStickerView(Context context) {
        super(context);
    }

    public void setOperationListener(final TextOperationListener operationListener) {
        setOperationListener(new StickerOperationListener() {
            @Override
            public void onDelete() {
                operationListener.onDelete();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                operationListener.onEdit(TextStickerView.this);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                operationListener.onBringToFront(TextStickerView.this);
            }
        });
    }

    public interface TextOperationListener {
        void onDelete();

        void onEdit(TextStickerView textStickerView);

        void onBringToFront(TextStickerView textStickerView);
    }
}
