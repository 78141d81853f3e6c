// Stand-in for DataFixerUpper's Function8: a function of 8 arguments.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function8<A, B, C, D, E, F, G, H, R> {
	R apply(A a1, B b2, C c3, D d4, E e5, F f6, G g7, H h8);
}
