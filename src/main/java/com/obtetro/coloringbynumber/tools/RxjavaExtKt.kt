package com.obtetro.coloringbynumber.tools

import io.reactivex.t_2

/**
 * Every call applies k and then h, in that order, inside d.
 */
fun <T> t_2<T>.schedule(): t_2<T> =
    d { it.k(c2.a_2.b()).h(u1.a_2.a()) }
