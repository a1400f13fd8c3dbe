package app.util;

import app.channels.ChannelBuffer;
import app.channels.ChannelLimits;
import app.channels.Overflow;
import app.channels.OverflowChannel;
import app.channels.QueueChannel;

public abstract class ChannelFactory {
    public static QueueChannel createChannel(int capacity, Overflow overflow, int defaults) {
        if ((defaults & 1) != 0) {
            capacity = 0;
        }
        if ((defaults & 2) != 0) {
            overflow = Overflow.SUSPEND;
        }

        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {
                    if (capacity != Integer.MAX_VALUE) {
                        if (overflow == Overflow.SUSPEND) {
                            return new QueueChannel(capacity);
                        }
                        return new OverflowChannel(capacity, overflow);
                    }
                    return new QueueChannel(Integer.MAX_VALUE);
                } else if (overflow == Overflow.SUSPEND) {
                    return new QueueChannel(0);
                } else {
                    return new OverflowChannel(1, overflow);
                }
            } else if (overflow != Overflow.SUSPEND) {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            } else {
                return new OverflowChannel(1, Overflow.DROP_OLDEST);
            }
        } else if (overflow == Overflow.SUSPEND) {
            Object sentinel = QueueChannel.SENTINEL;
            ChannelLimits.INSTANCE.getClass();
            return new QueueChannel(ChannelBuffer.defaultSize);
        } else {
            return new OverflowChannel(1, overflow);
        }
    }
}
