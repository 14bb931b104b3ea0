package app.media

/**
 * The documents page under the name its loaders (DocumentScanner, PresentationLoader,
 * WordDocumentLoader) take it by.
 */
typealias DocumentFragment = SelectionAdapterState
