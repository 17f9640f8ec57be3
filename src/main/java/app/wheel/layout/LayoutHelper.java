package app.wheel.layout;

/** Text layout helper of the wheel's typed input (InputMask.layoutHelper); it holds no state yet. */
public final class LayoutHelper {
}
