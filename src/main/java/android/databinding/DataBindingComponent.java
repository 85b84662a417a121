package android.databinding;

/**
 * Holds the app's binding adapter instances. The app's layouts use only static adapters, so it
 * has no members.
 */
public interface DataBindingComponent {
}
