/*
 * Lifecycle contract: start, stop, and get or set the attached Renderer.
 */
package app.render;

public interface DeviceIdRenderer {
    void start();
    void stop();
    void setAttachedRenderer(Renderer renderer);
    Renderer getAttachedRenderer();
}
