package app.util;

import app.camera.UnsupportedOps;
import app.encoding.SchemaHandler;
import app.shared.ChainBuilder;

public final class SimpleRegistryA implements SchemaHandler {
    public static final SimpleRegistryA INSTANCE = new SimpleRegistryA();

    @Override
    public void handle(Object context, Object method) {
        throw UnsupportedOps.notSupported(context);
    }

    static {
        ChainBuilder.register(
                ChainBuilder.bind(ScalarType.class, new ConstantFactory(1)));
    }
}
