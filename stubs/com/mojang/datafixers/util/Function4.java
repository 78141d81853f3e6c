// Stand-in for DataFixerUpper's Function4: a function of 4 arguments.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function4<A, B, C, D, R> {
	R apply(A a1, B b2, C c3, D d4);
}
