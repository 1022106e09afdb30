// Service-side framework of the mini-program container (default flavour): the queue through which the
// service JS posts messages to the native side.
window.__frameworkType__ = 'default';
window.__nativeMessages__ = [];
window.postNativeMessage = function (message) { window.__nativeMessages__.push(message); };
