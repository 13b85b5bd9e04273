@file:JvmName("AppKt")

package gg.oblavan.streamsmod

import com.google.gson.Gson

/**
 * Reading this before asyncOnLoad runs throws UninitializedPropertyAccessException.
 */
lateinit var app: App

/**
 * One Gson instance shared by the whole mod.
 */
val gson: Gson = Gson()
