// Stand-in for the library object EventLogger's kind 13 wraps (which library is not known; the code only stores it).
package app.bridge;

/** The service-side object a kind-13 EventLogger keeps next to its event map. */
public interface ServiceBridge {
}
