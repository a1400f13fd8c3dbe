package app.util;

import android.content.Context;

import app.delivery.SenderFactory;
import app.destinations.Destination;
import app.events.PayloadFormat;
import app.events.TransportEvent;
import app.events.Urgency;
import app.lazy.LazyProvider;
import app.records.EventRecord;
import app.transport.Sender;
import app.transport.TransportHost;

public final class EventSender implements EventLogger {
    public final EventConfig config;
    public LazyProvider jsonLogger;
    public final LazyProvider defaultLogger;

    public EventSender(Context context, EventConfig config) {
        this.config = config;
        Destination destination = Destination.DEFAULT;
        TransportHost.initialize(context);
        SenderFactory transport = TransportHost.getInstance().factoryFor(destination);
        if (Destination.SUPPORTED_FORMATS.contains(new PayloadFormat("json"))) {
            this.jsonLogger = new LazyProvider(new SenderSupplier(transport, 0));
        }
        this.defaultLogger = new LazyProvider(new SenderSupplier(transport, 1));
    }

    @Override
    public final void log(EventRecord payload) {
        int format = this.config.format;
        if (format == 0) {
            LazyProvider jsonLogger = this.jsonLogger;
            if (jsonLogger != null) {
                Sender sender = (Sender) jsonLogger.get();
                TransportEvent event;
                if (payload.priority != 0) {
                    event = new TransportEvent(payload.encode(format), Urgency.DEFAULT);
                } else {
                    event = new TransportEvent(payload.encode(format), Urgency.VERY_LOW);
                }
                sender.send(event);
            }
        } else {
            Sender sender = (Sender) this.defaultLogger.get();
            TransportEvent event;
            if (payload.priority != 0) {
                event = new TransportEvent(payload.encode(format), Urgency.DEFAULT);
            } else {
                event = new TransportEvent(payload.encode(format), Urgency.VERY_LOW);
            }
            sender.send(event);
        }
    }
}
