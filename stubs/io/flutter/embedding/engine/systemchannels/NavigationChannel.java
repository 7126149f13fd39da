// Stand-in for io.flutter.embedding.engine.systemchannels.NavigationChannel (Flutter's Android
// embedding, not served by Maven Central): keeps the initial route and the routes pushed.
package io.flutter.embedding.engine.systemchannels;

import java.util.ArrayList;
import java.util.List;

public class NavigationChannel {
    private String initialRoute;
    private final List<String> routes = new ArrayList<>();

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public void pushRoute(String route) {
        routes.add(route);
    }
}
