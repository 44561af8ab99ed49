// Stand-in for the console/pipes library: the folder: results kept by the user, saved in the app's
// SharedPreferences; each is run by the pipe it came from.
package indi.shinado.piping.pipes.impl.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;

import java.util.ArrayList;

public class AliasPipe extends BasePipe {

    private static final String KEY = "entries";
    private SharedPreferences preferences;

    public AliasPipe(int id) {
        super(id);
    }

    @Override
    public void onCreate() {
        preferences = context.getSharedPreferences("alias", Context.MODE_PRIVATE);
    }

    /**
     * The folder among the manager's pipes, or null when there is none.
     */
    public static AliasPipe of(AbsPipeManager pipeManager) {
        for (BasePipe pipe : pipeManager.getAllPipes()) {
            if (pipe instanceof AliasPipe) {
                return (AliasPipe) pipe;
            }
        }
        return null;
    }

    /**
     * One line an entry: pipe id, executable and name, tab-separated.
     */
    public ArrayList<Pipe> getAll() {
        ArrayList<Pipe> entries = new ArrayList<>();
        for (String line : preferences.getString(KEY, "").split("\n")) {
            String[] fields = line.split("\t");
            if (fields.length == 3) {
                int pipeId = Integer.parseInt(fields[0]);
                entries.add(new Pipe(pipeId, fields[2], fields[1], pipeManager.getBasePipeById(pipeId)));
            }
        }
        return entries;
    }

    public void add(Pipe pipe) {
        ArrayList<Pipe> entries = getAll();
        if (!entries.contains(pipe)) {
            entries.add(pipe);
            save(entries);
        }
    }

    public void remove(Pipe pipe) {
        ArrayList<Pipe> entries = getAll();
        if (entries.remove(pipe)) {
            save(entries);
        }
    }

    private void save(ArrayList<Pipe> entries) {
        StringBuilder sb = new StringBuilder();
        for (Pipe entry : entries) {
            sb.append(entry.getId()).append('\t').append(entry.getExecutable()).append('\t')
                    .append(entry.getDisplayName()).append('\n');
        }
        preferences.edit().putString(KEY, sb.toString()).apply();
    }
}
