// Stand-in for the data-binding runtime (androidx.databinding), written from its callers in this
// app. The app declares no binding adapters that need an instance, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
