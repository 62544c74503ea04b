package com.library.base.glide.progress;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.InputStream;

import unnamed.ComponentRegistry;
import unnamed.ImageLoader;
import unnamed.ImageUrl;
import unnamed.LibraryModule;
import unnamed.ProgressClients;
import unnamed.UrlStreamLoader;

public class ProgressLibraryGlideModule extends LibraryModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull ImageLoader glide, @NonNull ComponentRegistry registry) {
        super.registerComponents(context, glide, registry);
        // ImageUrl models are fetched as InputStream by a UrlStreamLoader on
        // ProgressClients.client(), registered after the base module's components.
        registry.registerModelLoader(ImageUrl.class, InputStream.class, new UrlStreamLoader.Factory(ProgressClients.client()));
    }
}
