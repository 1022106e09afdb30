// Stand-in for the mini-program container's V8 object type (vendor J2V8 fork, served by no registry);
// used by the app only as a type argument.
package com.thing.smart.v8

open class V8Object
