package unnamed;

import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int id;
    public final String name;

    public NamedThreadFactory(String name, int i) {
        this.id = i;
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Id 0 makes a plain thread with the given name at priority 10, Thread.MAX_PRIORITY. Every
        // other id goes to Util.c.
        switch (this.id) {
            case 0:
                Thread thread = new Thread(runnable, this.name);
                thread.setPriority(10);
                return thread;
            default:
                return Util.c(runnable, this.name);
        }
    }
}
