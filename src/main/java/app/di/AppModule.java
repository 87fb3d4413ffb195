/*
 * Stateless object passed from AppComponent to the factories that take a module argument.
 */
package app.di;

public class AppModule {
}
