/*
 * Converts quiz blocks for the typed quiz mappers, which supply the concrete question, answer and
 * result objects through the three abstract factory methods. After the base parse, the quiz type
 * string decides the shape: the poll type fills one question and one result on a PollQuizSpice,
 * and any other non-empty type fills metadata, full question lists and full result lists on a
 * QuizSpice. Every shared field is copied here, so subclasses set only their own extra fields.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;
import android.text.TextUtils;

import com.velvera.spicerack.data.model.SubBuzz;
import com.velvera.spicerack.data.model.quiz.PollQuizQuestion;
import com.velvera.spicerack.data.model.quiz.PollQuizResult;
import com.velvera.spicerack.data.model.quiz.PollQuizSpice;
import com.velvera.spicerack.data.model.quiz.QuizMetadata;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.QuizResult;
import com.velvera.spicerack.data.model.quiz.QuizSpice;
import com.velvera.spicerack.data.quiz.QuizType;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Q, A and R let each quiz kind choose its own question, answer and result types while the copy
 * loops below stay shared.
 */
public abstract class QuizSpiceMapper<Q extends QuizQuestion<A>, A extends QuizQuestionAnswer, R extends QuizResult> extends SubBuzzMapper<SubBuzz> {

    QuizSpiceMapper(Context context) {
        super(context);
    }

    @Override
    public SubBuzz parse(SpiceRackResponse spiceRackResponse, SubBuzzResponse subBuzzResponse) {
        // The model comes from the subclass's createModel, and the casts below assume it matches
        // the quiz type in the response.
        SubBuzz model = super.parse(spiceRackResponse, subBuzzResponse);
        String quizType = subBuzzResponse.quizType;
        // An empty or missing quiz type makes parse return null, although the base parse has
        // already built and stored mModel.
        if (TextUtils.isEmpty(quizType)) {
            return null;
        }
        if (quizType.equals(QuizType.POLL.key)) {
            // For the poll type the model must be a PollQuizSpice; otherwise the cast throws
            // ClassCastException.
            PollQuizSpice spice = (PollQuizSpice) model;
            if (subBuzzResponse.quizQuestions != null) {
                spice.setQuizQuestion(convertQuestion(subBuzzResponse.quizQuestions));
            }
            if (subBuzzResponse.quizResults != null) {
                spice.setQuizResults(convertQuizResult(subBuzzResponse.quizResults));
            }
            return spice;
        }
        // Every non-poll type reaches this cast, so the model has to be a QuizSpice subtype here.
        QuizSpice quizSpice = (QuizSpice) model;
        if (subBuzzResponse.quizMetadata != null) {
            quizSpice.setQuizMetadata(convertMetadata(subBuzzResponse.quizMetadata));
        }
        if (subBuzzResponse.quizQuestions != null) {
            quizSpice.setQuizQuestions(convertQuestions(subBuzzResponse.quizQuestions));
        }
        if (subBuzzResponse.quizResults != null) {
            quizSpice.setQuizResults(convertQuizResults(subBuzzResponse.quizResults));
        }
        return quizSpice;
    }

    private QuizMetadata convertMetadata(SubBuzzResponse.QuizMetadata quizMetadata) {
        QuizMetadata metadata = new QuizMetadata();
        metadata.setResultVerb(quizMetadata.resultVerb);
        metadata.setResultSubject(quizMetadata.resultSubject);
        metadata.setResultButtonText(quizMetadata.resultButtonText);
        return metadata;
    }

    /**
     * Converts every question but keeps only the first, which must be a PollQuizQuestion; an empty
     * array makes get(0) throw IndexOutOfBoundsException.
     */
    private PollQuizQuestion convertQuestion(SubBuzzResponse.QuizQuestion[] questions) {
        List<Q> converted = convertQuestions(questions);
        return (PollQuizQuestion) converted.get(0);
    }

    private List<Q> convertQuestions(SubBuzzResponse.QuizQuestion[] oldQuestions) {
        List<Q> newQuestions = new ArrayList<Q>();

        for (SubBuzzResponse.QuizQuestion oldQuestion : oldQuestions) {
            // The subclass creates the object, and this loop then copies the shared fields, so a
            // subclass only has to set its own extras.
            Q newQuestion = getConvertedQuestion(oldQuestion);
            newQuestion.setId(oldQuestion.id);
            newQuestion.setHeader(oldQuestion.header);
            newQuestion.setDescription(oldQuestion.description);
            newQuestion.setAttribution(oldQuestion.attribution);
            newQuestion.setHeaderImageUrl(oldQuestion.image);
            newQuestion.setImageWidth(oldQuestion.imageWidth);
            newQuestion.setImageHeight(oldQuestion.imageHeight);
            newQuestion.setFormat(oldQuestion.format);
            newQuestion.setImageText(oldQuestion.imageText);
            newQuestion.setDisplayPollQuestion(oldQuestion.displayPollQuestion);
            newQuestion.setDisplayAnswerTitles(oldQuestion.displayAnswerTitles);
            newQuestion.setDisplayResultImage(oldQuestion.displayResultImage);

            // Questions with no answers keep the model's default answers instead of getting an
            // empty list.
            if (oldQuestion.answers != null) {
                newQuestion.setAnswers(convertAnswers(oldQuestion.answers));
            }

            newQuestions.add(newQuestion);
        }
        return newQuestions;
    }

    protected abstract Q getConvertedQuestion(SubBuzzResponse.QuizQuestion oldQuestion);

    private List<A> convertAnswers(SubBuzzResponse.QuizQuestion.QuizQuestionAnswer[] oldAnswers) {
        List<A> newAnswers = new ArrayList<>();
        for (SubBuzzResponse.QuizQuestion.QuizQuestionAnswer oldAnswer : oldAnswers) {
            A newAnswer;
            // The subclass hook may set its own fields first, such as the personality index; the
            // shared fields are then written over the new object.
            newAnswer = getConvertedAnswer(oldAnswer);
            newAnswer.setId(oldAnswer.id);
            newAnswer.setHeader(oldAnswer.header);
            newAnswer.setDescription(oldAnswer.description);
            newAnswer.setAttribution(oldAnswer.attribution);
            newAnswer.setImageHeight(oldAnswer.imageHeight);
            newAnswer.setImageWidth(oldAnswer.imageWidth);
            newAnswer.setImageUrl(oldAnswer.image);
            newAnswer.setImageText(oldAnswer.imageText);

            newAnswers.add(newAnswer);
        }
        return newAnswers;
    }

    protected abstract A getConvertedAnswer(SubBuzzResponse.QuizQuestion.QuizQuestionAnswer oldAnswer);

    private PollQuizResult convertQuizResult(SubBuzzResponse.QuizResult[] oldResults) {
        List<R> quizResults = convertQuizResults(oldResults);
        // Like convertQuestion, it converts all results, keeps the first as a PollQuizResult, and
        // needs at least one element.
        PollQuizResult quizResult = (PollQuizResult) quizResults.get(0);
        // The poll display flags are read from the first raw result only, the same one whose
        // converted form is returned.
        quizResult.setDisplayVoteCount(oldResults[0].displayVoteCount);
        quizResult.setReorderResults(oldResults[0].reorderResults);
        quizResult.setHideResults(oldResults[0].hideResults);
        return quizResult;
    }

    private List<R> convertQuizResults(SubBuzzResponse.QuizResult[] oldResults) {
        List<R> newResults = new ArrayList<>();
        for (SubBuzzResponse.QuizResult oldResult : oldResults) {
            // Result objects come from the subclass, e.g. the checklist mapper sets the range
            // bounds before the shared fields are copied.
            R newResult = getConvertedQuizResult(oldResult);
            newResult.setId(oldResult.id);
            newResult.setHeader(oldResult.header);
            newResult.setDescription(oldResult.description);
            newResult.setAttribution(oldResult.attribution);
            newResult.setImageUrl(oldResult.image);
            newResult.setImageHeight(oldResult.imageHeight);
            newResult.setImageWidth(oldResult.imageWidth);

            newResults.add(newResult);
        }
        return newResults;
    }

    protected abstract R getConvertedQuizResult(SubBuzzResponse.QuizResult oldQuizResult);

}
