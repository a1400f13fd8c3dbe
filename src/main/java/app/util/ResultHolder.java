package app.util;

public final class ResultHolder {
    public final SessionConfig state;
    public final Integer count;
    public final Extras extras;

    public ResultHolder(ResultBuilder builder) {
        this.state  = (SessionConfig) builder.state;
        this.count  = (Integer    ) builder.count;
        this.extras = (Extras     ) builder.extras;
    }
}
