package io.vallavik.sdk

import android.content.Context

object VallavikFactory : Function1<Context, Vallavik> {
    /**
     * Each call creates a new Vallavik.
     */
    override fun invoke(context: Context): Vallavik {
        return Vallavik(context)
    }
}
