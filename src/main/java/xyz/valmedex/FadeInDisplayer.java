package xyz.valmedex;

/** Shows an image by fading it in over the given milliseconds. */
public class FadeInDisplayer {
    final int durationMillis;

    public FadeInDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }
}
