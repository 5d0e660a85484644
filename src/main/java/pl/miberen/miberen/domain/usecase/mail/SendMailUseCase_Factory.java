/*
 * Builds SendMailUseCase from a pool dispatcher, a main dispatcher and an EmailSender.Factory. It
 * receives a factory for senders rather than a sender itself. The constructor stores the three
 * providers. Each get() resolves them and forwards them to newInstance, and create wraps the
 * constructor.
 */
package pl.miberen.miberen.domain.usecase.mail;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.email.EmailSender;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

@SuppressWarnings("unchecked")
public final class SendMailUseCase_Factory implements Factory<SendMailUseCase> {
  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  /**
   * The provider yields an EmailSender.Factory, so the use case receives a factory rather than a
   * ready sender.
   */
  private final Provider<EmailSender.Factory> emailSenderFactoryProvider;

  public SendMailUseCase_Factory(Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<EmailSender.Factory> emailSenderFactoryProvider) {
    // The providers are stored as received; a null one fails only when get() runs.
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.emailSenderFactoryProvider = emailSenderFactoryProvider;
  }

  @Override
  public SendMailUseCase get() {
    // Every call resolves the three providers left to right and builds a new use case.
    return newInstance(poolDispatcherProvider.get(), mainDispatcherProvider.get(), emailSenderFactoryProvider.get());
  }

  public static SendMailUseCase_Factory create(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<EmailSender.Factory> emailSenderFactoryProvider) {
    return new SendMailUseCase_Factory(poolDispatcherProvider, mainDispatcherProvider, emailSenderFactoryProvider);
  }

  /**
   * Direct construction with resolved dependencies, skipping the providers.
   */
  public static SendMailUseCase newInstance(PoolDispatcherProvider poolDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, EmailSender.Factory emailSenderFactory) {
    return new SendMailUseCase(poolDispatcherProvider, mainDispatcherProvider, emailSenderFactory);
  }
}
