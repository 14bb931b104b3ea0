package app.listeners;

/**
 * State type that adds no members, so all behaviour comes from BaseState.
 */
public final class PlaceholderState extends app.state.BaseState {
}
