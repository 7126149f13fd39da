package app.background;

import java.util.List;

public final class ProductListHolder {

    public List<Object> items;

}
