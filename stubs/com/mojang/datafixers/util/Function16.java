// Stand-in for DataFixerUpper's Function16: a function of 16 arguments.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function16<A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, R> {
	R apply(A a1, B b2, C c3, D d4, E e5, F f6, G g7, H h8, I i9, J j10, K k11, L l12, M m13, N n14, O o15, P p16);
}
