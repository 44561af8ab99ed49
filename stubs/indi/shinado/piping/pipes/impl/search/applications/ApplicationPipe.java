// Stand-in for the console/pipes library: the installed launchable apps, found by label and started by
// their launch intent.
package indi.shinado.piping.pipes.impl.search.applications;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.List;

public class ApplicationPipe extends BasePipe {

    private final ArrayList<Pipe> apps = new ArrayList<>();

    public ApplicationPipe(int id) {
        super(id);
    }

    @Override
    public void onCreate() {
        refresh();
    }

    /**
     * Each app's executable is "package,activity".
     */
    @Override
    public void refresh() {
        apps.clear();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            apps.add(new Pipe(id, info.loadLabel(pm).toString(),
                    info.activityInfo.packageName + "," + info.activityInfo.name, this));
        }
    }

    public List<Pipe> getAll() {
        return new ArrayList<>(apps);
    }

    /**
     * An app takes no input, so it is not offered after "->".
     */
    @Override
    public List<Pipe> search(Instruction instruction) {
        List<Pipe> results = new ArrayList<>();
        if (instruction.previous == null && !instruction.isBodyEmpty()) {
            for (Pipe app : apps) {
                if (matches(app.getDisplayName(), instruction.body)) {
                    results.add(app);
                }
            }
        }
        return results;
    }

    @Override
    public void startExecution(Pipe pipe) {
        String[] component = pipe.getExecutable().split(",");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(component[0], component[1]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    @Override
    public Drawable getIcon(Pipe pipe) {
        try {
            return context.getPackageManager().getApplicationIcon(pipe.getExecutable().split(",")[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return super.getIcon(pipe);
        }
    }
}
