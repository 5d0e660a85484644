/*
 * Builds NotificationPresenter objects for the dependency graph. get() creates a presenter with
 * its no-argument constructor and then fills its five fields from the held Providers, using the
 * static setters of NotificationPresenter_MembersInjector. Each get() call produces a new
 * presenter object. Whether the use cases and StatisticsManager are shared between presenters
 * depends on what each Provider returns. Instances of this factory come from create(), which only
 * calls the constructor.
 */
package pl.miberen.miberen.ui.main.notification;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.domain.usecase.notification.DeleteNotificationUseCase;
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase;
import pl.miberen.miberen.domain.usecase.notification.InsertNotificationUseCase;
import pl.miberen.miberen.domain.usecase.notification.UpdateNotificationUseCase;

public final class NotificationPresenter_Factory implements Factory<NotificationPresenter> {
    /**
     * One Provider per injected field, stored without any check, so a null one fails with a
     * NullPointerException only when get() reaches it.
     */
    private final Provider<InsertNotificationUseCase> insertNotificationUseCaseProvider;     private final Provider<UpdateNotificationUseCase> updateNotificationUseCaseProvider;     private final Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider;     private final Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;     private final Provider<StatisticsManager> statisticsManagerProvider;
    public NotificationPresenter_Factory(Provider<InsertNotificationUseCase> insertNotificationUseCaseProvider,
                                         Provider<UpdateNotificationUseCase> updateNotificationUseCaseProvider,
                                         Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider,
                                         Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
                                         Provider<StatisticsManager> statisticsManagerProvider) {
        this.insertNotificationUseCaseProvider = insertNotificationUseCaseProvider;
        this.updateNotificationUseCaseProvider = updateNotificationUseCaseProvider;
        this.deleteNotificationUseCaseProvider = deleteNotificationUseCaseProvider;
        this.getAllNotificationsUseCaseProvider = getAllNotificationsUseCaseProvider;
        this.statisticsManagerProvider = statisticsManagerProvider;
    }

    @Override
    public NotificationPresenter get() {
        // The presenter is created before any field is set, so its constructor runs while all five
        // injected fields are still null.
        NotificationPresenter instance = newInstance();
        // Providers are asked in a fixed order: insert, update, delete, get-all, statistics. If
        // one throws, the half-filled presenter is never returned and the exception reaches the
        // caller.
        NotificationPresenter_MembersInjector.injectInsertNotificationUseCase(instance, insertNotificationUseCaseProvider.get());
          NotificationPresenter_MembersInjector.injectUpdateNotificationUseCase(instance, updateNotificationUseCaseProvider.get());
          NotificationPresenter_MembersInjector.injectDeleteNotificationUseCase(instance, deleteNotificationUseCaseProvider.get());
          NotificationPresenter_MembersInjector.injectGetAllNotificationsUseCase(instance, getAllNotificationsUseCaseProvider.get());
          NotificationPresenter_MembersInjector.injectStatisticsManager(instance, statisticsManagerProvider.get());
        return instance;
    }

    /**
     * Static way to build the factory; it only forwards the five providers to the constructor and
     * fetches nothing from them.
     */
    public static NotificationPresenter_Factory create(Provider<InsertNotificationUseCase> insertNotificationUseCaseProvider,
                                                       Provider<UpdateNotificationUseCase> updateNotificationUseCaseProvider,
                                                       Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider,
                                                       Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
                                                       Provider<StatisticsManager> statisticsManagerProvider) {
        return new NotificationPresenter_Factory(insertNotificationUseCaseProvider, updateNotificationUseCaseProvider, deleteNotificationUseCaseProvider, getAllNotificationsUseCaseProvider, statisticsManagerProvider);
    }

    /**
     * Kept apart from get() so a presenter can be made without touching any Provider; the result
     * has none of its fields set.
     */
    public static NotificationPresenter newInstance() {
        return new NotificationPresenter();
    }
}
