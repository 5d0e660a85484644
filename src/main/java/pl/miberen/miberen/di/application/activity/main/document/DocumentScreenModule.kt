/*
 * Gives views in the ForView scope the DocumentKey that Flow holds for the screen passed into the
 * constructor.
 */
package pl.miberen.miberen.di.application.activity.main.document

import dagger.Provides
import flow.Flow
import pl.miberen.miberen.di.scope.ForView
import pl.miberen.miberen.ui.main.document.DocumentKey
import pl.miberen.miberen.ui.main.document.DocumentScreen

@dagger.Module
class DocumentScreenModule(val screen: DocumentScreen){

    @ForView
    @Provides
    fun provideKey(): DocumentKey {
        // Throws NullPointerException when the screen carries no DocumentKey.
        return Flow.getKey<DocumentKey>(screen)!!
    }
}
