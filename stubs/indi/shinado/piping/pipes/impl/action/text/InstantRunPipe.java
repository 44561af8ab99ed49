// Stand-in for the console/pipes library: the instant runs that the hosting app saves in this app's
// SharedPreferences ("instant_runs", key "entries": one "name<TAB>script" line an entry).
package indi.shinado.piping.pipes.impl.action.text;

import android.content.Context;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.InstantRunnable;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.List;

public class InstantRunPipe extends BasePipe implements InstantRunnable {

    private final ArrayList<Pipe> entries = new ArrayList<>();

    public InstantRunPipe(int id) {
        super(id);
    }

    @Override
    public void onCreate() {
        refresh();
    }

    @Override
    public void refresh() {
        entries.clear();
        String saved = context.getSharedPreferences("instant_runs", Context.MODE_PRIVATE).getString("entries", "");
        for (String line : saved.split("\n")) {
            String[] fields = line.split("\t", 2);
            if (fields.length == 2) {
                entries.add(new Pipe(id, fields[0], fields[1], this));
            }
        }
    }

    @Override
    public List<Pipe> getInstantRunnables() {
        return entries;
    }
}
