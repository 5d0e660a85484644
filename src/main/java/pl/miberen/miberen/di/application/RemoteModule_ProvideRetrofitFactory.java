/*
 * Dagger factory that supplies RetrofitApi from RemoteModule, whose provider method takes the
 * app's SharedPreferences as input. get() resolves the preferences first and then passes them to
 * provideRetrofit, which calls the module and rejects a null result.
 */
package pl.miberen.miberen.di.application;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.remote.update.RetrofitApi;

/**
 * Each get() calls the module method again; this factory keeps no RetrofitApi. The preferences
 * are taken from their provider on every get().
 */
public final class RemoteModule_ProvideRetrofitFactory implements Factory<RetrofitApi> {
  private final RemoteModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public RemoteModule_ProvideRetrofitFactory(RemoteModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RetrofitApi get() {
    return provideRetrofit(module, preferencesProvider.get());
  }

  public static RemoteModule_ProvideRetrofitFactory create(RemoteModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new RemoteModule_ProvideRetrofitFactory(module, preferencesProvider);
  }

  /**
   * Usable without a factory instance when the preferences are already at hand. A null RetrofitApi
   * from the module throws a NullPointerException carrying the message below.
   */
  public static RetrofitApi provideRetrofit(RemoteModule instance, SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.provideRetrofit(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
