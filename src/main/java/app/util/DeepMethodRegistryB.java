package app.util;

import app.camera.UnsupportedOps;
import app.encoding.SchemaHandler;
import app.shared.ChainBuilder;

public final class DeepMethodRegistryB implements SchemaHandler {
    public static final DeepMethodRegistryB INSTANCE = new DeepMethodRegistryB();

    @Override
    public void handle(Object context, Object method) {
        throw UnsupportedOps.notSupported(context);
    }

    static {
        ChainBuilder.register(
                ChainBuilder.bind(ScalarType.class,
                        ChainBuilder.chain(ChainBuilder.bind(ScalarType.class,
                                ChainBuilder.chain(ChainBuilder.bind(ScalarType.class,
                                        ChainBuilder.chain(ChainBuilder.bind(ScalarType.class,
                                                ChainBuilder.chain(ChainBuilder.bind(ScalarType.class,
                                                        new ConstantFactory(1)), 2)), 3)), 4)), 5)));
    }
}
