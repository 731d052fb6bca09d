// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat;

/** Keeps one of several cameras current, started while the switcher is. */
public class FotoapparatSwitcher {
    private Fotoapparat fotoapparat;
    private boolean started;

    private FotoapparatSwitcher(Fotoapparat fotoapparat) {
        this.fotoapparat = fotoapparat;
    }

    public static FotoapparatSwitcher withDefault(Fotoapparat fotoapparat) {
        return new FotoapparatSwitcher(fotoapparat);
    }

    public void start() {
        fotoapparat.start();
        started = true;
    }

    public void stop() {
        fotoapparat.stop();
        started = false;
    }

    public void switchTo(Fotoapparat next) {
        if (started) {
            fotoapparat.stop();
            next.start();
        }
        fotoapparat = next;
    }

    public Fotoapparat getCurrentFotoapparat() {
        return fotoapparat;
    }
}
