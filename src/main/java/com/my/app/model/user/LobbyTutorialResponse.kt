package com.my.app.model.user

/**
 * The user's lobby tutorial record; callers only check that it exists.
 */
class LobbyTutorialResponse
