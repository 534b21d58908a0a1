package d9;

/**
 * Listener of one ad: {@link #f} loaded, {@link #d} failed to load, {@link #e} shown,
 * {@link #c} closed.
 */
public interface c_2 {
    void c();

    void d();

    void e();

    void f(Object ad);
}
