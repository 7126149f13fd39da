package app.background;

import app.provider.ResultProvider;
import app.transport.TransportContext;
import app.upload.Uploader;

/**
 * Both branches cast uploader to Uploader. The type decides how argument is read.
 */
public final class DaoCallable implements ResultProvider.Producer {
    public final int type;
    public final Object uploader;
    public final Object argument;

    public DaoCallable(Object uploader, Object argument, int type) {
        this.type = type;
        this.uploader = uploader;
        this.argument = argument;
    }

    @Override
    public Object produce() {
        switch (this.type) {
            // Type 1 treats argument as a TransportContext and returns the batch loaded for it.
            case 1:
                {
                    Uploader uploader = (Uploader) this.uploader;
                    TransportContext context = (TransportContext) this.argument;
                    return uploader.eventStore.loadBatch(context);
                }
            default:
                {
                    Uploader uploader = (Uploader) this.uploader;
                    Iterable events = (Iterable) this.argument;
                    uploader.eventStore.recordSuccess(events);
                    return null;
                }
        }
    }
}
