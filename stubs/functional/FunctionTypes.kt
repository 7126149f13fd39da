// Stand-in for the rest of the FunctionN family of kotlin.jvm.functions as copied in
// src/main/java/functional (Function7, Function9, Function11, BiFunction, ...): the arities that
// app/reflection/TypeIntrinsicsKt checks. Like those copies, each declares no method.
package functional

import core.KotlinMarker

interface Function0<R> : KotlinMarker<R>
interface Function4<P1, P2, P3, P4, R> : KotlinMarker<R>
interface Function5<P1, P2, P3, P4, P5, R> : KotlinMarker<R>
interface Function6<P1, P2, P3, P4, P5, P6, R> : KotlinMarker<R>
interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> : KotlinMarker<R>
interface Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> : KotlinMarker<R>
interface Function12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> : KotlinMarker<R>
interface Function13<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, R> : KotlinMarker<R>
interface Function14<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, R> : KotlinMarker<R>
interface Function15<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, R> : KotlinMarker<R>
interface Function16<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, R> : KotlinMarker<R>
interface Function17<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, R> : KotlinMarker<R>
interface Function18<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, R> : KotlinMarker<R>
interface Function19<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, P19, R> : KotlinMarker<R>
interface Function20<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, P19, P20, R> : KotlinMarker<R>
interface Function21<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, P19, P20, P21, R> : KotlinMarker<R>
interface Function22<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, P17, P18, P19, P20, P21, P22, R> : KotlinMarker<R>
