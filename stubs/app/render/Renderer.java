// Stand-in for the renderer type of the rendering library that app/render/DeviceIdRenderer copies
// (likely Flutter's FlutterRenderer; not served here): a type only, no member is called.
package app.render;

public interface Renderer {
}
