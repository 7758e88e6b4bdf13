(function () {
  window.crdlAction = function (deepLink, eventName) {
    Android.actionClick(deepLink || null, eventName || null);
  };
  window.crdlEventWithProperties = function (eventName, properties) {
    Android.crdlEventWithProperties(eventName || null, JSON.stringify(properties || {}));
  };
})();
