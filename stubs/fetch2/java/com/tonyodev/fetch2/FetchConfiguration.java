// Stand-in for the Fetch 2 download library (com.tonyodev.fetch2*), which no registry serves here.
// Written from the app's calls only (core/StoreApp, manager/downloader/CustomDownloader).
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

/** Настройки Fetch. */
public class FetchConfiguration {
    final long progressReportingInterval;
    final OkHttpDownloader httpDownloader;

    private FetchConfiguration(Builder builder) {
        this.progressReportingInterval = builder.progressReportingInterval;
        this.httpDownloader = builder.httpDownloader;
    }

    public static class Builder {
        private long progressReportingInterval = 2000L;
        private OkHttpDownloader httpDownloader;

        public Builder(Context context) {
        }

        /** Заглушка всегда качает по одной загрузке в одном рабочем потоке. */
        public Builder setDownloadConcurrentLimit(int limit) {
            return this;
        }

        /** Заглушка ничего не хранит между запусками, поэтому и возобновлять нечего. */
        public Builder enableAutoStart(boolean enabled) {
            return this;
        }

        /** Не чаще этого интервала (мс) вызывается onProgress; окончание сообщается всегда. */
        public Builder setProgressReportingInterval(long progressReportingIntervalMillis) {
            this.progressReportingInterval = progressReportingIntervalMillis;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader httpDownloader) {
            this.httpDownloader = httpDownloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
