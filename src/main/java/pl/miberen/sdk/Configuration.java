package pl.miberen.sdk;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.miberen.sdk.api.Logger;

/**
 * What the SDK needs from the app: the application context and where to send its log lines.
 */
public final class Configuration {

    private final Context context;

    private Configuration(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static final class Builder {
        private final Application context;
        private List<Logger> loggers = Collections.emptyList();

        public Builder(@NonNull Application context) {
            this.context = context;
        }

        /**
         * Every SDK log line goes to each of these loggers.
         */
        public Builder setLoggers(Logger... loggers) {
            this.loggers = Arrays.asList(loggers);
            return this;
        }

        public Configuration build() {
            Log.setLoggers(loggers);
            return new Configuration(context);
        }
    }
}
