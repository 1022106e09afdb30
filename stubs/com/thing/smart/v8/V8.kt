// Stand-in for the mini-program container's V8 runtime type (vendor J2V8 fork, served by no registry).
// The app names it only as a type argument of IServiceJSEnvironment; scripts run in the container's
// stand-in engine (see IServiceJSEnvironment).
package com.thing.smart.v8

open class V8 : V8Object()
