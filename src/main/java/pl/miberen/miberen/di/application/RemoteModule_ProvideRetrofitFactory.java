package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.remote.update.RetrofitApi;

/**
 * Each get() calls the module method again; this factory keeps no RetrofitApi.
 */
public final class RemoteModule_ProvideRetrofitFactory implements Factory<RetrofitApi> {
  private final RemoteModule module;

  public RemoteModule_ProvideRetrofitFactory(RemoteModule module) {
    this.module = module;
  }

  @Override
  public RetrofitApi get() {
    return provideRetrofit(module);
  }

  public static RemoteModule_ProvideRetrofitFactory create(RemoteModule module) {
    return new RemoteModule_ProvideRetrofitFactory(module);
  }

  public static RetrofitApi provideRetrofit(RemoteModule instance) {
    // A null RetrofitApi from the module throws NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNull(instance.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
