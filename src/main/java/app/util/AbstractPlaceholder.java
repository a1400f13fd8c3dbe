package app.util;

public abstract class AbstractPlaceholder {
}
