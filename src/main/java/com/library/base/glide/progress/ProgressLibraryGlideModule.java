package com.library.base.glide.progress;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

import unnamed.RetrofitClient;

/**
 * Registered by the app's manifest (meta-data value "GlideModule"), the form Glide reads without a generated module.
 */
public class ProgressLibraryGlideModule extends LibraryGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // GlideUrl models are fetched as InputStream by an OkHttpUrlLoader on the app's OkHttp
        // client, registered after the base module's components.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(RetrofitClient.Companion.getInstance().buildHttpClient()));
    }
}
