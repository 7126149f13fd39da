package app.background;

import java.util.List;

import records.NamedRecord;
import state.RecordState;

public final class ScreenState implements NamedRecord {

    public RecordState state;
    public List<Object> entries;
    public String name;

}
