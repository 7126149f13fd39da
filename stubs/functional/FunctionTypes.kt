// Stand-in for the rest of the FunctionN family of kotlin.jvm.functions as copied in
// src/main/java/functional (Function7, Function9, Function11, BiFunction, ...): the arities that
// app/reflection/TypeIntrinsicsKt checks. Like those copies, each declares no method.
package functional

import kotlin.Function

interface Function0<R> : Function<R>
interface Function4<P1, P2, P3, P4, R> : Function<R>
interface Function5<P1, P2, P3, P4, P5, R> : Function<R>
interface Function6<P1, P2, P3, P4, P5, P6, R> : Function<R>
interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> : Function<R>
interface Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> : Function<R>
interface Function12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> : Function<R>
interface Function13<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, R> : Function<R>
interface Function14<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, R> : Function<R>
interface Function15<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, R> : Function<R>
interface Function16<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, R> : Function<R>
interface Function17<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, R> : Function<R>
interface Function18<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, R> : Function<R>
interface Function19<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, P19, R> : Function<R>
interface Function20<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, P19, P20, R> : Function<R>
interface Function21<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, P19, P20, P21, R> : Function<R>
interface Function22<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, P19, P20, P21, P22, R> : Function<R>
