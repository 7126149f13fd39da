package app.background;

import java.util.List;

import records.ListRecord;

public final class ProductListHolder implements ListRecord {

    public List<Object> items;

}
