package de.caldetix.yana.internal.utils.option;

import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.rx.Unit;

import java.util.List;

import rx.c.a_2;
import rx.c.b_2;
import rx.c.e;
import rx.c.f;
import rx.c.g;
import rx.c.h;
import rx.c.i;
import rx.c.j;

/**
 * Option is a container of a value.
 * @param <T> Type of the monad
 */
@SuppressWarnings({ "PMD.TooManyMethods", "PMD.BooleanGetMethodName" })
public abstract class Option<T> {

    // One shared instance stands for none of every element type, so none() always returns this
    // same object.
    public static final None NONE = new None();

    public static <T> Option<T> none() {
        return NONE;
    }

    public static <IN> Option<IN> ofObj(final IN obj) {
        // A null value never becomes a Some; it maps to the shared none.
        return obj == null ? none() : new Some<>(obj);
    }

    @SuppressWarnings("PMD.AvoidCatchingGenericException")
    public static <OUT> Option<OUT> tryAsOption(final e<OUT> tryObj) {
        // Any Exception thrown by the call becomes none, as does a null result; Errors are not
        // caught and still propagate.
        try {
            return ofObj(tryObj.call());
        } catch (final Exception ex) {
            return Option.none();
        }
    }

    public abstract Option<T> filter(final f<T, Boolean> mapper);

    public abstract <OUT> Option<OUT> flatMap(final f<T, Option<OUT>> mapper);

    // Returns this very instance, not a new option.
    public Option<T> id() {
        return this;
    }

    public abstract boolean isSome();

    public abstract Option<T> ifNone(final a_2 none);

    public abstract Option<T> ifSome(final b_2<T> some);

    public abstract <IN1, IN2, OUT> Option<OUT> lift(final Option<IN1> obj1,
                                                     final Option<IN2> obj2,
                                                     final h<T, IN1, IN2, OUT> mapper);

    public abstract <IN1, IN2, IN3, OUT> Option<OUT> lift(final Option<IN1> obj1,
                                                          final Option<IN2> obj2,
                                                          final Option<IN3> obj3,
                                                          final i<T, IN1, IN2, IN3, OUT> mapper);

    public abstract <IN1, OUT> Option<OUT> lift(final Option<IN1> obj1,
                                                final g<T, IN1, OUT> mapper);

    public abstract <IN, OUT> Option<OUT> lift(final List<? extends Option<? extends IN>> listOfOptions,
                                               final j<? extends OUT> mapper);

    public abstract <OUT> Option<OUT> map(final f<T, OUT> mapper);

    /**
     * Maps a option to some value.
     * If it's none or some it will return the value.
     * @param some If it's some it will map the value
     * @param none If it's none it will map the none function
     * @return Return the type of it.
     */
    public abstract <OUT> OUT match(final f<T, OUT> some, final e<OUT> none);

    /**
     * Match as an action: runs some or none depending on the value.
     * See {@link #match} for returning a value.
     *
     * @param some Is called when there is some
     * @param none Is called when there is none
     * @return Unit
     */
    public abstract Unit matchAction(final b_2<T> some, final a_2 none);

    /**
     * Same as {@link #match} but with unsafe extract method.
     *
     * @param some does work when value is some
     * @param none does work when value is none
     * @return value of type OUT
     */
    public abstract <OUT> OUT matchUnsafe(final f<T, OUT> some, final e<OUT> none);

    public abstract <OUT> Option<OUT> ofType(final Class<OUT> type);

    /**
     * Extracts a value from the monad.
     *
     * @return Value from the Some.
     */
    abstract T getUnsafe();

    /**
     * Extracts a value from the monad, if value is not present,
     * method accepts value a default one.
     *
     * @param defValue function to return a default value
     * @return value of type {@link T}
     */
    public abstract T orDefault(final e<T> defValue);

    /**
     * Or option allows the ability to get a default option.
     *
     * @param defOpt function to return a default option
     * @return if it is a some it's an option. Otherwise it looks for the next one.
     */
    public abstract Option<T> orOption(final e<Option<T>> defOpt);

    public Option<T> log(final b_2<String> log) {
        // Delegates with an empty message, so only the option's own text is logged.
        return log("", log);
    }

    public Option<T> log(final String message, final b_2<String> log) {
        // An empty message logs just toString(), otherwise "message: option"; a null message
        // throws NullPointerException before anything is logged.
        Preconditions.get(log).call(message.isEmpty() ? this.toString() : String.format("%s: %s", message, this));
        // Returns this unchanged, so logging can be placed inside a call chain.
        return this;
    }
}
