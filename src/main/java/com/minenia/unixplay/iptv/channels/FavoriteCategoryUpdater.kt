package com.minenia.unixplay.iptv.channels

// Classe para gerenciar a atualização da categoria Favorites
class FavoriteCategoryUpdater(private val activity: ChannelsActivity) : () -> Unit {

    /**
     * Lets the activity's update be passed where a plain () -> Unit callback is expected.
     */
    override fun invoke() {
        activity.updateFavoriteCategory()
    }
}
